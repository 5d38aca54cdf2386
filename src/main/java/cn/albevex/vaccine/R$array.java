/*
 * Holds integer IDs, type byte 0x0b, for the app's array resources, which code reads through
 * Android's Resources array getters.
 */
package cn.albevex.vaccine;

public final class R$array {
    public static final int areaNameID=0x7f0b0002;
    public static final int areaName=0x7f0b0001;
    public static final int citys=0x7f0b0000;
    public static final int UMageList=0x7f0b0003;
    public static final int UMgenderList=0x7f0b0004;
}
