// Stand-in for DataFixerUpper: type application marker.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
