// Stand-in for Mojang's authlib, which the Minecraft server ships and which is not to be had here.
package com.mojang.authlib.properties;

/** A signed profile property, such as the skin's "textures". */
public record Property(String name, String value, String signature) {
}
