/*
 * An abstract base type that declares no fields or methods of its own.
 */
package me.norsanor.simpapi.command;

public abstract class SubCommand {
}
