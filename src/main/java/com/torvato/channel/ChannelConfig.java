/*
 * Holds the fully qualified name of the channel platform class in a private static field.
 */
package com.torvato.channel;

public class ChannelConfig {
    private static String platformClass = "com.torvato.channel.jingqi.JingQiSDK";

}
