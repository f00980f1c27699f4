/*
 * A checked exception that carries only a fixed message and takes no cause or arguments.
 */
package me.norsanor.simpapi.exceptions;

public class MenuManagerNotSetupException extends Exception {

    public MenuManagerNotSetupException() {
        super("MenuManager.setup() must be called before a menu is opened");
    }
}
