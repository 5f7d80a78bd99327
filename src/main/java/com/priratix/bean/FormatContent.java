/*
 * Plain holder pairing a content string with a double total named sumStock.
 */
package com.priratix.bean;

public class FormatContent {

    public String content;
    public double sumStock;
}
