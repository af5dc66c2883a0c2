// Stand-in for NeoForge 21.1: a class of game tests.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameTestHolder {
	String value() default "minecraft";
}
