// Stand-in for DataFixerUpper: applicative marker (only RecordCodecBuilder.Instance implements it here).
package com.mojang.datafixers.kinds;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
	interface Mu {}
}
