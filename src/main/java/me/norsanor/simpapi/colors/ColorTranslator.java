package me.norsanor.simpapi.colors;

public class ColorTranslator {

    // &a, &l, &r... become the § codes that the game shows as colours
    public static String translateColorCodes(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
