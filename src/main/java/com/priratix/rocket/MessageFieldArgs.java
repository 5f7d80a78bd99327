/*
 * One argument entry; the JSON key msg maps to msgX through SerializedName.
 */
package com.priratix.rocket;

import com.google.gson.annotations.SerializedName;

public class MessageFieldArgs {

    @SerializedName("msg")
    public String msgX;

}
