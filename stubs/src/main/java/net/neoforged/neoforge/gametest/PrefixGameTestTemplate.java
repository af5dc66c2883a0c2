// Stand-in for NeoForge 21.1: template name prefixing.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PrefixGameTestTemplate {
	boolean value() default true;
}
