package cn.albevex.bean;

/**
 * Only names the parser of a remind answer, whose values are read with getDataString.
 */
public class RemindBean {

}
