// Stand-in for DataFixerUpper: pair.
package com.mojang.datafixers.util;

import java.util.function.Function;

/**
 * toString gives the record form here, not DataFixerUpper's "(first, second)".
 */
public record Pair<F, S>(F getFirst, S getSecond) {
	public static <F, S> Pair<F, S> of(F first, S second) { return new Pair<>(first, second); }
	public <F2> Pair<F2, S> mapFirst(Function<? super F, ? extends F2> f) { return of(f.apply(getFirst), getSecond); }
}
