// Stand-in for Minecraft 1.21.1 (host): random number source (a seeded linear congruential generator, like java.util.Random).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource create() { return create(new Random().nextLong() ^ System.nanoTime()); }

	static RandomSource create(long seed) { return new Legacy(seed); }

	RandomSource fork();

	void setSeed(long seed);

	int nextInt();

	int nextInt(int bound);

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	double nextGaussian();

	default int nextInt(int origin, int bound) {
		if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
		return origin + nextInt(bound - origin);
	}

	default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }

	// stand-in only: the implementation (java.util.Random's generator)
	final class Legacy implements RandomSource {
		/**
		 * java.util.Random allows use from several threads at once, whereas the game's legacy
		 * source throws when two threads use it together.
		 */
		private final Random random;

		Legacy(long seed) { random = new Random(seed); }

		public RandomSource fork() { return new Legacy(random.nextLong()); }

		public void setSeed(long seed) { random.setSeed(seed); }

		public int nextInt() { return random.nextInt(); }

		public int nextInt(int bound) { return random.nextInt(bound); }

		public long nextLong() { return random.nextLong(); }

		public boolean nextBoolean() { return random.nextBoolean(); }

		public float nextFloat() { return random.nextFloat(); }

		public double nextDouble() { return random.nextDouble(); }

		public double nextGaussian() { return random.nextGaussian(); }
	}
}
