/*
 * Bean for an incoming socket frame: the type is in msg and the arguments are under fields.
 */
package com.priratix.rocket;

import java.io.Serializable;

public class MessageData implements Serializable{

    public String msg;
    public String server_id;


    public MessageField fields;


}
