// Stand-in for Minecraft's TextRenderer (class_327); the stand-in client draws nothing.
package net.minecraft;

public class class_327 {
}
