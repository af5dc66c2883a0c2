// Stand-in for DataFixerUpper: result of a codec operation, either a value or an error (with optional partial value).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
	static <R> DataResult<R> success(R result) { return new Success<>(result); }
	static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message, Optional.empty()); }
	static <R> DataResult<R> error(Supplier<String> message, R partial) { return new Error<>(message, Optional.ofNullable(partial)); }
	Optional<R> result();
	Optional<Error<R>> error();
	Optional<R> resultOrPartial();
	default boolean isSuccess() { return this instanceof Success; }
	default boolean isError() { return this instanceof Error; }

	default Optional<R> resultOrPartial(Consumer<String> onError) {
		error().ifPresent(e -> onError.accept(e.message()));
		return resultOrPartial();
	}

	default R getOrThrow() {
		if (this instanceof Error<R> e) throw new IllegalStateException(e.message());
		return result().orElse(null);
	}

	default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
		return this instanceof Error<R> e ? new Error<>(e.messageSupplier(), e.partialValue().map(f)) : success(f.apply(((Success<R>) this).value()));
	}

	@SuppressWarnings("unchecked")
	default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
		if (this instanceof Error<R> e) {
			if (e.partialValue().isEmpty()) return (DataResult<T>) this;
			DataResult<T> second = f.apply(e.partialValue().get());
			String msg = e.message();
			return new Error<>(second instanceof Error<T> e2 ? () -> msg + "; " + e2.message() : () -> msg, second.resultOrPartial());
		}
		return f.apply(((Success<R>) this).value());
	}

	/**
	 * When this result is an error without a partial value, the error of second is dropped here,
	 * while DataFixerUpper joins the messages of both errors.
	 */
	default <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> f, DataResult<R2> second) { return flatMap(a -> second.map(b -> f.apply(a, b))); }

	default DataResult<R> mapError(UnaryOperator<String> f) {
		return this instanceof Error<R> e ? new Error<>(() -> f.apply(e.message()), e.partialValue()) : this;
	}

	record Success<R>(R value) implements DataResult<R> {
		public Optional<R> result() { return Optional.of(value); }
		public Optional<Error<R>> error() { return Optional.empty(); }
		public Optional<R> resultOrPartial() { return result(); }
	}

	record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
		public String message() { return messageSupplier.get(); }
		public Optional<R> result() { return Optional.empty(); }
		public Optional<Error<R>> error() { return Optional.of(this); }
		public Optional<R> resultOrPartial() { return partialValue; }
	}
}
