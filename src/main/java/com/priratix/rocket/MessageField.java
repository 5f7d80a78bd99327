/*
 * Holds a message's args list; the service reads only its first entry.
 */
package com.priratix.rocket;

import java.io.Serializable;
import java.util.List;

public class MessageField implements Serializable{

    public List<MessageFieldArgs> args;
}
