// Stand-in for DataFixerUpper: ops that forward to another ops.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

public abstract class DelegatingOps<T> implements DynamicOps<T> {
	protected final DynamicOps<T> delegate;

	public DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }
	public T empty() { return delegate.empty(); }
	public T emptyMap() { return delegate.emptyMap(); }
	public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
	public T createNumeric(Number n) { return delegate.createNumeric(n); }
	public T createInt(int v) { return delegate.createInt(v); }
	public T createLong(long v) { return delegate.createLong(v); }
	public T createFloat(float v) { return delegate.createFloat(v); }
	public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
	public T createBoolean(boolean v) { return delegate.createBoolean(v); }
	public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
	public T createString(String value) { return delegate.createString(value); }
	public DataResult<T> mergeToMap(T map, T key, T value) { return delegate.mergeToMap(map, key, value); }
	public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
	public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
	public T createList(Stream<T> input) { return delegate.createList(input); }
}
