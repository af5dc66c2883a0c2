// Stand-in for DataFixerUpper: a data type (only named by BlockEntityType.Builder.build).
package com.mojang.datafixers.types;

public abstract class Type<A> {}
