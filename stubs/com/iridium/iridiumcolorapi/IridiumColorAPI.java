// Stand-in for IridiumColorAPI (com.iridium.iridiumcolorapi), which no registry here serves.
package com.iridium.iridiumcolorapi;

public class IridiumColorAPI {

    // &a, &l, &r... to the § codes that the game shows as colours
    public static String process(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
