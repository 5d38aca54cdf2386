/*
 * Picks a Chinese tip for the day from two stored preferences, bb_type and bb_birthday.
 * getDailyTip is the only public method. For type "2" it turns the stored date into a pregnancy
 * week with getPregnancyWeek and looks that week up in getWeekTip. For type "3" it turns the date
 * into an age label with getGestationLabel and maps the label to text in getBabyAgeTip. Each tip
 * is three '&'-separated fields, led by "1" for pregnancy tips and "2" for baby tips, and an
 * unknown type, an unmatched week or label, or an unparsable date ends as null.
 */
package cn.albevex.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PregnancyTips {

	/**
	 * Maps a pregnancy week to its tip, and only weeks 2 to 40 have a case. Week 1, which
	 * getPregnancyWeek returns for the first seven days, gives null, and so does 0, which it
	 * returns on a parse failure. The cast to int only serves the switch, since getPregnancyWeek
	 * keeps the value within 0..40.
	 */
	private static String getWeekTip(long week) {
		String tip = null;
		switch ((int) week) {
		case 2:
			tip = "1&15&你刚来完大姨妈，精子哥哥和卵子妹妹就开始偷偷约会了！";
			break;
		case 3:
			tip = "1&22&本周TA正在神不知鬼不觉地做细胞分裂，已经从受精卵发育成三胚层，这可是胎体发育的始基哦。";
			break;
		case 4:
			tip = "1&29&啊老公~验孕试纸上有几条线出现！我们真的有宝宝了吗？亲，赶紧去医院做B超官方认证吧！";
			break;
		case 5:
			tip = "1&36&这周开始，你的情绪会极不稳定，可能会不断地孕吐，成为真正的“吐”女郎！";
			break;
		case 6:
			tip = "1&43&本周宝宝的小脑袋瓜成形咯，小手小腿也快有了！欢呼！";
			break;
		case 7:
			tip = "1&50&这周太困了？不想上班？那就拿起手中的电话打给老板请假吧，孕早期嗜睡是天大的请假理由！";
			break;
		case 8:
			tip = "1&57&老公貌似有点受不了你们娘俩的娇贵了，肿么办？果断严加整顿！拖个地有虾米了不起，不如你怀孕试试看！";
			break;
		case 9:
			tip = "1&64&接下来的三周你都不需要去医院做产检，正好把小东西的出生许可证办了吧，有了这个ta就是合法的了！";
			break;
		case 10:
			tip = "1&71&你的cup升级了，傲人的上围一定给你赢得了飙升的回头率吧？找个时间去挑两只合适的孕妇内衣吧！";
			break;
		case 11:
			tip = "1&78&怀孕这件事情带给你的新鲜感慢慢消退，你已经接受自己是个一切正常的孕妇这个事实了哦。";
			break;
		case 12:
			tip = "1&85&亲！这一周你要进行第一次产检了，建卡、常规产检、关键产检，为生下健康宝宝做准备吧。";
			break;
		case 13:
			tip = "1&92&最好的出行时间是在怀孕第四个月，呕吐、嗜睡这些早孕反应消失，肚皮刚刚小露端倪，整个人清爽自在。";
			break;
		case 14:
			tip = "1&99&这个时期宝宝已经安安生生定居在你的肚子里，基本上别人也能一眼认出你是孕妇，会享受到各种各样的优待。";
			break;
		case 15:
			tip = "1&106&孕15周的时候，宝宝已经可以在羊水中自由的快乐的游来游去！未来的世界游泳冠军开始学游泳啦！";
			break;
		case 16:
			tip = "1&113&妈妈们要注意了，又到了要第二次产检时间，这次产检医生会提醒你要重点做唐筛和血钙这两项检查。";
			break;
		case 17:
			tip = "1&120&17周的宝宝不仅仅能听见了妈妈的心跳，还能听见孕妇体外的声音呢！";
			break;
		case 18:
			tip = "1&127&这一周你能明显感觉到胎动了！胎宝宝开始进入散打界了，每天不停的转圈，翻筋斗，动手动脚！一刻也不停歇。";
			break;
		case 19:
			tip = "1&134&这时候的宝宝运动细胞可发达了，可以灵巧的劈腿、叉腿、踢腿、后仰、滚动，妈妈要喜迎宝宝的“劈腿”哦！";
			break;
		case 20:
			tip = "1&141&孕妈第三次产检又来了，你要给宝宝做排畸彩超。这个彩超花时较长，医生一天做不了几个，要记得提前预约哦！";
			break;
		case 21:
			tip = "1&148&本周就来个疯狂败家大行动吧。掌柜的，背带裤、孕妇裙、托腹裤统统一样来两件吧！";
			break;
		case 22:
			tip = "1&155&这时候宝宝更喜欢倾听妈妈“甜美”的歌声，也许你唱歌走调，但是为了宝宝，你要天天唱歌给宝宝听哦。";
			break;
		case 23:
			tip = "1&162&本周开始小宝贝越来越能听清你说话了，多哄哄宝宝吧。嘘！也不要经常和爸爸吵架哦，小宝贝会听到的！";
			break;
		case 24:
			tip = "1&169&本周是你的第四次产检，医生会要求做糖筛，一大早要准备抽血，孕妈们这天不要吃早饭哦！";
			break;
		case 25:
			tip = "1&176&本周你肚子里的小宝贝第一次睁开小眼睛，开始打量这个世界。";
			break;
		case 26:
			tip = "1&183&这一周开始认真准备宝宝的待产包了，下载一份待产包清单爽快shopping吧，不过记住小逛怡情大逛伤身呐妹纸！";
			break;
		case 27:
			tip = "1&190&宝宝最近经常在肚子里面打太极？居然还用小手不停扣你的肚肚？嗬，怎么可以这样调戏老妈！";
			break;
		case 28:
			tip = "1&197&这周孕妈咪要做第五次产检，主要还是一些血压、体重、宫高的常规项目，记得还要做排除乙肝感染检查哦！";
			break;
		case 29:
			tip = "1&204&宝宝的大脑发育得更好了，你可以现在进行胎教，让宝宝听听音乐、给宝宝读点书籍，这样沟回会更多喔！";
			break;
		case 30:
			tip = "1&211&如果宝贝检查出胎位不正，就要在这周进行纠正啦！胎位不正最合适的纠正时间为孕30-32周之间，别错过了哦！";
			break;
		case 31:
			tip = "1&218&小脑袋的发育进入最后阶段了，胎教还是很重要的喔亲，多跟宝宝聊聊，促进脑袋发育哇。";
			break;
		case 32:
			tip = "1&225&孕晚期已经进入了第四周，本周是你做第六次产检的最后期限哦，抓紧去做检查吧！";
			break;
		case 33:
			tip = "1&232&帅气又体贴的老公，这个星期开始你老公要陪你练习拉玛泽呼吸法啦！这个方法能让你在生宝宝的时候少受点罪！";
			break;
		case 34:
			tip = "1&239&顺与剖纠缠不清，是你此刻正在经历的事情。如果你是个对性福有狂热追求的女纸，那么还是直接剖吧！";
			break;
		case 35:
			tip = "1&246&到了这周，孕妈妈会经常感觉到肚皮一阵阵发紧，这可能是假性宫缩，这时候你可以开始考虑休产假啦！";
			break;
		case 36:
			tip = "1&253&宝宝马上足月啦，他现在是头向下的姿势，可能要入盆了！";
			break;
		case 37:
			tip = "1&260&胎教的时候可以狠狠地没有底线地表扬你的宝宝了，坚持到本周就足月啦。撒花，恭喜！";
			break;
		case 38:
			tip = "1&267&本周宝宝似乎已经等的不耐烦了。不停的碎碎念，妈妈，我变得更强壮了，怎么还不让我出去玩呢。";
			break;
		case 39:
			tip = "1&274&临产前的末日狂欢，想吃什么就去吃，想喝什么别憋着。到了这个时候，宝宝已经完全定型，赶紧腐败去吧！";
			break;
		case 40:
			tip = "1&280&嘿，接受一下采访了喂！宝宝是建行的还是招行的？初为人母是虾米感觉啊美妈？";
			break;
		}
		return tip;
	}

	/**
	 * Returns null unless a non-empty bb_birthday is stored and bb_type is "2" or "3". The same
	 * date field is read as a due date for type 2 and as a birth date for type 3. Callers can
	 * still get null with both preferences set whenever the helper chain finds no match.
	 */
	public static String getDailyTip(Context ctx) {
		String ret = null;
		String bb_type = PrefsUtil.getString(ctx, "bb_type");
		String bb_birthday = PrefsUtil.getString(ctx, "bb_birthday");

		if (!bb_birthday.equals("")) {
			if (bb_type.equals("2")) {// 孕期
				long pregnancyWeek = getPregnancyWeek(bb_birthday);
				ret = getWeekTip(pregnancyWeek);
			} else if (bb_type.equals("3")) {// 新生妈妈
				String ageTip = getGestationLabel(bb_birthday);
				ret = getBabyAgeTip(ageTip);
			}
		}

		return ret;
	}

	/**
	 * Buckets the days elapsed since the date into the labels that getBabyAgeTip compares against,
	 * so each label here must match one there character for character. Buckets are a week wide up
	 * to 28 days, then 15 days wide up to 180 (the 28..45 bucket spans 17), then 30 days wide up
	 * to 360. Past 360 days no branch matches and the result is null. For example, 50 days falls
	 * in 45..60 and gives "2个月".
	 */
	private static String getGestationLabel(String date) {

		String ret = null;
		// The date is parsed as midnight in the default time zone, so the elapsed days carry the
		// fraction of today that has passed.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date gb = null;
		try {
			gb = dateFormat.parse(date);
			float diff = (float) new Date().getTime() - gb.getTime();
			diff = diff / 1000 / 60 / 60 / 24;
			// A date in the future gives a negative difference, which also lands in this first
			// bucket.
			if (diff <= 7) {// 前七天
				ret = "育1周";
			} else if (diff > 7 && diff <= 14) {// 7--14天
				ret = "育2周";
			} else if (diff > 14 && diff <= 21) {// 2--3周
				ret = "育3周";
			} else if (diff > 21 && diff <= 28) {// 3--4周
				ret = "育4周";
			} else if (diff > 28 && diff <= 45) {
				ret = "1个半月";
			} else if (diff > 45 && diff <= 60) {
				ret = "2个月";
			} else if (diff > 60 && diff <= 75) {// 2个半月
				ret = "2个半月";
			} else if (diff > 75 && diff <= 90) {// 3个月
				ret = "3个月";
			} else if (diff > 90 && diff <= 105) {
				ret = "3个半月";
			} else if (diff > 105 && diff <= 120) {// 4个月
				ret = "4个月";
			} else if (diff > 120 && diff <= 135) {// 4个半月
				ret = "4个半月";
			} else if (diff > 135 && diff <= 150) {// 5个月
				ret = "5个月";
			} else if (diff > 150 && diff <= 165) {
				ret = "5个半月";
			} else if (diff > 165 && diff <= 180) {// 6个月
				ret = "6个月";
			} else if (diff > 180 && diff <= 210) {// 7个月
				ret = "7个月";
			} else if (diff > 210 && diff <= 240) {// 8个月
				ret = "8个月";
			} else if (diff > 240 && diff <= 270) {// 9个月
				ret = "9个月";
			} else if (diff > 270 && diff <= 300) {// 10个月
				ret = "10个月";
			} else if (diff > 300 && diff <= 330) {// 11个月
				ret = "11个月";
			} else if (diff > 330 && diff <= 360) {// 12个月
				ret = "12个月";
			}

			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Compares the label from getGestationLabel against twenty fixed strings. A null label, such
	 * as the one returned after 360 days or on a parse failure, gives null, and so does any string
	 * not among them.
	 */
	private static String getBabyAgeTip(String ageTip) {
		String ret = null;
		if (ageTip != null) {
			if (ageTip.equals("育1周")) {
				ret = "2&1&宝宝终于出生了，要立即给ta进行脐带结扎，这时候宝宝还特别容易得黄疸，爸妈要学会肚脐护理和防治黄疸哦。";
			} else if (ageTip.equals("育2周")) {
				ret = "2&2&宝宝有一周了，爸妈不仅要给宝宝做好肚脐护理和防治黄疸哦，吐奶后还要给ta擦干净嘴角和脖子，多扫扫背防呛！";
			} else if (ageTip.equals("育3周")) {
				ret = "2&3&宝宝出生第三周，脐带开始脱落，小肚脐眼诞生啦。";
			} else if (ageTip.equals("育4周")) {
				ret = "2&4&本周宝宝可以“注视”某个东西了，记住橙色是大多数宝宝最喜爱的颜色哦，爸妈们要优选橙色系的宝宝用品。";
			} else if (ageTip.equals("1个半月")) {
				ret = "2&5&宝宝的听觉逐渐灵敏，开始展现出ta音乐家的天赋。宝宝喜欢听轻柔的音乐，甚至能“闻声起舞”哦！";
			} else if (ageTip.equals("2个月")) {
				ret = "2&6&在这个月内，宝宝将以他出生后第一周的生长速度继续生长，更惊喜的是，宝宝开始“说话”了！";
			} else if (ageTip.equals("2个半月")) {
				ret = "2&7&宝宝能说的“话”越来越多啦，宝宝的小嘴一刻不停地嘟囔着一些生活琐事，还能咿咿呀呀和妈妈说贴心话呢！";
			} else if (ageTip.equals("3个月")) {
				ret = "2&8&哼哼哈嘿！快过来看，宝宝的脖子能挺立啦，头还能随视线转动，差不多可以用站立的眼光看世界了！";
			} else if (ageTip.equals("3个半月")) {
				ret = "2&9&宝宝四肢发育劲头正猛，撒花！坏消息就是，宝宝彻底爱上了自己小手的味道，咂吧咂吧吃得津津有味呢！";
			} else if (ageTip.equals("4个月")) {
				ret = "2&10&这个时侯宝宝不仅能辨音色，听力也明显增强，只要在耳朵边发出声音，宝宝就会可爱地跟着声音源转头呢！";
			} else if (ageTip.equals("4个半月")) {
				ret = "2&11&宝宝已经认识到可以用声音吸引妈妈注意啦。做好心理准备，宝宝的第一声“mama”很可能就在这时出现哦！";
			} else if (ageTip.equals("5个月")) {
				ret = "2&12&这个月把宝宝抱到膝盖上，观察宝宝的变化，你会发现ta会上下地蹦跳，越蹦跳越有劲儿，越蹦跳越高兴！";
			} else if (ageTip.equals("5个半月")) {
				ret = "2&13&聪明的宝宝能根据声音辨别出乔装打扮后的妈妈哦！但要是陌生人来“勾搭”，宝宝才懒得搭理呢！";
			} else if (ageTip.equals("6个月")) {
				ret = "2&14&仰卧、俯卧、侧卧 宝宝so easy！6个月的宝宝在俯卧时，能用肘支撑着将胸抬起！";
			} else if (ageTip.equals("7个月")) {
				ret = "2&15&宝宝7个月大的时候，不甘心老是趴着，喜欢伸胳膊够他前面的东西，一直努力地想要“前进”！";
			} else if (ageTip.equals("8个月")) {
				ret = "2&16&老话说“七坐八爬”，这时的宝宝基本会爬行了，能爬去感兴趣的地方，拿到想要的玩具咯！";
			} else if (ageTip.equals("9个月")) {
				ret = "2&17&要淡定哦！宝宝会叫“爸爸”“妈妈”了，这是宝宝生命里程中的又一大进步呀！";
			} else if (ageTip.equals("10个月")) {
				ret = "2&18&本月宝宝能“耳听八方”了，懂得爸妈的命令，对要求他不去做的事情会遵照爸妈的要求去做。";
			} else if (ageTip.equals("11个月")) {
				ret = "2&19&宝宝可以离开妈妈自己蹒跚走路了进入11个月的宝宝，大多数已经能够自己拉着东西(如小床的栏杆等)站起来了。";
			} else if (ageTip.equals("12个月")) {
				ret = "2&20&一周岁时，宝宝的乳牙已经能够很好地“嚼东东”，大多数母乳喂养的妈咪都会考虑在宝宝满周岁前后断奶滴！";
			}
		}
		return ret;
	}

	/**
	 * Returns whole weeks since 280 days before the due date, counting any started week as a full one: 10.5 days gives
	 * 1.5 + 1 = 2.5, truncated to 2; exactly 14 days gives 2. Up to 7 days gives 1 and beyond 280
	 * days gives 40, so the result stays within 1..40 except on a parse failure, which returns 0.
	 */
	private static long getPregnancyWeek(String date) {
		// Stays 0 when parsing throws, and getWeekTip has no case for 0.
		long ret = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date gb = null;
		try {
			gb = dateFormat.parse(date);
			// The date is the due date: the pregnancy counts from 280 days before it.
			float diff = (float) new Date().getTime() - gb.getTime() + 280f * 24 * 60 * 60 * 1000;
			diff = diff / 1000 / 60 / 60 / 24;
			if (diff <= 7) {// 前7天
				ret = 1;
			} else if (diff > 280) {
				ret = 40;
			} else {
				// For a due date 100 days ahead, diff is 280 - 100 = 180 days. Since 180 % 7 is
				// not 0, weeks is 180 / 7 = 25.71 plus 1, which truncates to week 26.
				float weeks = diff % 7;
				weeks = (weeks == 0 ? diff / 7 : (diff / 7) + 1);

				ret = (long) weeks;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
