// Stand-in for the Umeng social SDK: the shared entity a post listener is handed.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
