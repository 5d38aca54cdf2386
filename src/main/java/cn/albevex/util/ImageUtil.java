/*
 * Bitmap helpers for size grading, JPEG encoding, quality compression to about 100 KB, scaling
 * with a centred crop, and screen capture. captureViewToJpeg grabs the root view's drawing cache
 * through captureViewBitmap, shrinks it with compressBitmap and re-encodes it at quality 50.
 * scaleToFit and scaleAndCrop pick a scale from the shorter side and pass on to applyScaleAndCrop
 * with the stretch bit set.
 */
package cn.albevex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

/**
 * 图像工具类
 * 
 * 
 */
public class ImageUtil {
    /**
     * 按图片大小得到对应的等级
     * 
     * @param size 字节数
     */
    public static int getSizeGrade(long size) {
        // Grades run from 1 to 8. The size in MB is rounded up to two decimals: above 2 gives 8
        // and above 1 gives 6. Otherwise the KB thresholds 700, 500 and 300 give 4, 3 and 2, and
        // anything smaller gives 1. Example: 1,572,864 bytes is 1.50 MB, so grade 6; 409,600 bytes
        // is 400 KB, so grade 2. Rounding up makes 1,048,577 bytes 1.01 MB, so grade 6.
        int width = 2;
        
        BigDecimal bn1 = new BigDecimal(size);
        BigDecimal bm1 = new BigDecimal(1024 * 1024);
        BigDecimal result1 = bn1.divide(bm1, 2, BigDecimal.ROUND_UP);
        float fontSize = result1.floatValue();
        if (fontSize > 2.0f) {
            width = 8;// 大于2MB
        } else if (fontSize > 1.0f) {
            width = 6;// 大于1MB
        } else {
            BigDecimal bn = new BigDecimal(size);
            BigDecimal bm = new BigDecimal(1024);
            BigDecimal result = bn.divide(bm, 2, BigDecimal.ROUND_UP);
            float fontS = result.floatValue();
            if (fontS >= 700) {// 700KB及以上
                width = 4;
            } else if (fontS >= 500) { // 500KB~700KB
                width = 3;
            } else if (fontS >= 300) {
                width = 2; // 300KB~500KB
            } else {
                width = 1; // 小于300KB
            }
        }
        return width;
    }
    
    /**
     * 将图片转换成Byte(JPEG格式）
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        // A null bitmap gives null, not an empty array.
        byte[] imageBytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream imageOutputStream = new ByteArrayOutputStream();
            // options：0——压缩到最小体积，100——不压缩。
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutputStream);
            imageBytes = imageOutputStream.toByteArray();
        }
        return imageBytes;
    }
    
    /**
     * 将图片质量压缩到约100KB以内，失败时返回原图
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        // The first pass encodes at quality 90. While the output is over 100 whole KB, the loop
        // re-encodes at 100, then 90, 80 and so on. Integer division means anything up to 103,423
        // bytes counts as within the limit.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();// 重置baos即让下一次写入的覆盖之前的内容
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;// 每次都减少10
            }
            
            // Returns a newly decoded bitmap; this method does not recycle the input.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);// 把ByteArrayInputStream数据生成图片
            
            return bitmap;
        } catch (Exception e) {}
        // Reached only after an exception, returning the input bitmap.
        return bitmap;
    }
    
    /******************************************************************************
     * 抽全屏裁剪 位图缩放以适应相应的长宽比的目标尺寸，然后裁剪多余的部分，如果必要的话会生成新的位图。
     * 
     * @param bitmap
     * @param width
     * @param height The desired dimensions.
     * @return The new scaled bitmap, or null if {@code bitmap} is null.
     *****************************************************************************/
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        // Flags 0 keep the source bitmap alive; scaleAndCrop adds the stretch bit.
        return scaleAndCrop(bitmap, width, height, 0);
    }
    
    /******************************************************************************
     * 位图缩放以适应相应的长宽比的目标尺寸。
     * 
     * @param bitmap
     * @param width
     * @param height The desired dimensions.
     * @param scaleFlags 第2位置位时回收原位图
     * @return The new scaled bitmap, or null if {@code bitmap} is null.
     *****************************************************************************/
    public static Bitmap scaleAndCrop(Bitmap bitmap, int width, int height, int scaleFlags) {
        if (bitmap == null) {
            return null;
        }
        
        float scale;
        // Portrait sources scale by width; landscape or square sources scale by height.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            scale = (float) width / bitmap.getWidth();
        } else {
            scale = (float) height / bitmap.getHeight();
        }
        
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        
        // 第1位：允许缩放后裁剪，不留边
        Bitmap resizedBitmap = applyScaleAndCrop(matrix, bitmap, width, height, scaleFlags | 0x00000001);
        
        return resizedBitmap;
    }
    
    /**
     * Bit 1 allows scaling and bit 2 recycles inputs once no longer needed. Without bit 1, a
     * source smaller than the target on either side is drawn as a centred overlap onto a new
     * ARGB_8888 bitmap of the target size. Otherwise the source is scaled to cover the target and
     * a centred width-by-height piece is cut out.
     */
    private static Bitmap applyScaleAndCrop(Matrix matrix, Bitmap src, int width, int height, int scaleFlags) {
        final boolean SCALE_STRETCH = (scaleFlags & 1) != 0;
        final boolean CROP_CROP = (scaleFlags & 2) != 0;
        
        int extraWidth = src.getWidth() - width;
        int extraHeight = src.getHeight() - height;
        
        Bitmap dst;
        // Example: source 100×80, target 120×60. extraWidth is -20 and extraHeight is 20, so dx=0
        // and dy=10. srcRect is (0,10,100,70), which is 100×60. dstDx is 10, so the image lands in
        // (10,0,110,60).
        if (!SCALE_STRETCH && (extraWidth < 0 || extraHeight < 0)) {
            dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas dstCanvas = new Canvas(dst);
            int dx = Math.max(0, extraWidth / 2);
            int dy = Math.max(0, extraHeight / 2);
            final Rect srcRect = new Rect(dx, dy, Math.min(width, src.getWidth()) + dx,
                    Math.min(height, src.getHeight()) + dy);
            int dstDx = (width - srcRect.width()) / 2;
            int dstDy = (height - srcRect.height()) / 2;
            
            dstCanvas.drawBitmap(src, srcRect, new Rect(dstDx, dstDy, width - dstDx, height - dstDy), null);
            
            if (CROP_CROP) {
                src.recycle();
            }
        } else {
            Bitmap tmp;
            // scaleX and scaleY are width-to-height ratios. A source wider than the target is
            // fitted by height, otherwise by width, so the scaled image covers the target in both
            // directions.
            float scaleX = ((float) src.getWidth()) / src.getHeight();
            float scaleY = ((float) width) / height;
            
            if (scaleX > scaleY) {
                float scale = ((float) height) / src.getHeight();
                // Factors from 0.9 to 1 leave the source unscaled, and the crop trims the extra.
                // Example: target 200×200, source 210×300. The ratio 0.7 is below 1, so the scale
                // is 200/210 ≈ 0.952 and no scaling happens. dx=10 and dy=100, so the crop starts
                // at (5,50).
                if (scale < 0.9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            } else {
                float scale = ((float) width) / src.getWidth();
                if (scale < 0.9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }
            
            if (matrix != null) {
                tmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            } else {
                tmp = src;
            }
            
            // The source is recycled only when a scaled copy replaced it and bit 2 is set.
            if (CROP_CROP && tmp != src) {
                src.recycle();
            }
            
            int dx = Math.max(0, tmp.getWidth() - width);
            int dy = Math.max(0, tmp.getHeight() - height);
            
            dst = Bitmap.createBitmap(tmp, dx / 2, dy / 2, width, height);
            
            // tmp is recycled when the crop is a separate bitmap and either bit 2 is set or tmp is
            // the intermediate scaled copy.
            if (dst != tmp) {
                if (CROP_CROP || tmp != src) {
                    tmp.recycle();
                }
            }
        }
        return dst;
    }
    
    /**
     * 用于截屏
     */
    public static byte[] captureViewToJpeg(View view) {
        // Null when the capture yields no bitmap; otherwise the already-compressed capture is
        // re-encoded as JPEG at quality 50.
        byte[] bmpBytes = null;
        Bitmap bmp = captureViewBitmap(view);
        if (bmp != null) {
            ByteArrayOutputStream imageOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, imageOutputStream);// options：0（最小）——100（压缩率最小）
            bmpBytes = imageOutputStream.toByteArray();
            System.out.println("bitmap got!");
            
        }
        return bmpBytes;
    }
    
    /**
     * 用于截屏
     */
    public static Bitmap captureViewBitmap(View view) {
        // The root view is used, so the whole window content is captured, not only the given view.
        view = view.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // Passed through compressBitmap to bring the capture near 100 KB.
        bitmap = compressBitmap(bitmap);
        return bitmap;
    }
}
