/*
 * Lets a list report an add or cancle action for the row at a given position to its owner.
 */
package cn.albevex.adapter;

public interface ItemActionCallback {

    void add(int position);

    void cancle(int position);

}
