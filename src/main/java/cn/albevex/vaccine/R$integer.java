/*
 * Holds the ID, type byte 0x09, of the app's one integer resource.
 */
package cn.albevex.vaccine;

public final class R$integer {
    public static final int num_cols=0x7f090000;
}
