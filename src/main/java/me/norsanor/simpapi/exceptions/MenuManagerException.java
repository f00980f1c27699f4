/*
 * A checked exception that wraps a cause under a fixed message about menu creation.
 */
package me.norsanor.simpapi.exceptions;

public class MenuManagerException extends Exception {

    public MenuManagerException(Throwable cause) {
        super("The menu could not be created", cause);
    }
}
