// Stand-in for Brigadier's CommandSyntaxException (com.mojang:brigadier, not served here): written from its callers.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /**
     * Returns a plain String in this stub, while Brigadier's getRawMessage returns a Message.
     */
    public String getRawMessage() {
        return super.getMessage();
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return getRawMessage();
        int end = Math.min(cursor, input.length());
        return getRawMessage() + " at position " + cursor + ": " + (cursor > 10 ? "..." : "")
                + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }
}
