// Stand-in for Minecraft 1.21.1 (host): marks a game test method.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
	int timeoutTicks() default 100;
	String batch() default "defaultBatch";
	String template() default "";
}
