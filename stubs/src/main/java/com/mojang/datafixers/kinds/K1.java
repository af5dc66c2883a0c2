// Stand-in for DataFixerUpper: kind marker.
package com.mojang.datafixers.kinds;

public interface K1 {
}
