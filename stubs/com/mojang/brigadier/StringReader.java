// Stand-in for Brigadier's StringReader (com.mojang:brigadier, not served here): written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    private CommandSyntaxException error(String message, int start) {
        return new CommandSyntaxException(message, string, start);
    }

    private String readWhile(String allowed) {
        int start = cursor;
        while (canRead() && allowed.indexOf(peek()) >= 0) cursor++;
        return string.substring(start, cursor);
    }

    private <N> N readNumber(String kind, Function<String, N> parser) throws CommandSyntaxException {
        int start = cursor;
        String text = readWhile("0123456789.-");
        if (text.isEmpty()) throw error("Expected " + kind, start);
        try {
            return parser.apply(text);
        } catch (NumberFormatException e) {
            throw error("Invalid " + kind + " '" + text + "'", start);
        }
    }

    public int readInt() throws CommandSyntaxException {
        return readNumber("integer", Integer::parseInt);
    }

    public float readFloat() throws CommandSyntaxException {
        return readNumber("float", Float::parseFloat);
    }

    public double readDouble() throws CommandSyntaxException {
        return readNumber("double", Double::parseDouble);
    }

    public String readUnquotedString() {
        return readWhile("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-.+");
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || (peek() != '"' && peek() != '\'')) return readUnquotedString();
        int start = cursor;
        char quote = string.charAt(cursor++);
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (escaped) {
                // Both quoted-string errors here point at the opening quote; Brigadier's point at
                // the bad escaped character and at the end of the input.
                if (c != quote && c != '\\') throw error("Invalid escape sequence '\\" + c + "' in quoted string", start);
                out.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw error("Unclosed quoted string", start);
    }
}
