// Stand-in for Minecraft 1.21.1 (host): 2-D/3-D simplex noise over a permutation table shuffled by the given random source.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public class SimplexNoise {
	protected static final int[][] GRADIENT = {{1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
			{0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}, {1, 1, 0}, {0, -1, 1}, {-1, 1, 0}, {0, -1, -1}};
	private static final double SQRT_3 = Math.sqrt(3.0);
	private static final double F2 = 0.5 * (SQRT_3 - 1.0), G2 = (3.0 - SQRT_3) / 6.0;
	private final int[] p = new int[512];
	public final double xo, yo, zo;

	public SimplexNoise(RandomSource random) {
		xo = random.nextDouble() * 256.0;
		yo = random.nextDouble() * 256.0;
		zo = random.nextDouble() * 256.0;
		for (int i = 0; i < 256; i++) p[i] = i;
		for (int i = 0; i < 256; i++) {
			int j = random.nextInt(256 - i);
			int t = p[i];
			p[i] = p[j + i];
			p[j + i] = t;
		}
		for (int i = 0; i < 256; i++) p[i + 256] = p[i];
	}

	private int p(int i) { return p[i & 255]; }

	private static double dot(int[] g, double x, double y, double z) { return g[0] * x + g[1] * y + g[2] * z; }

	private static double corner(int gi, double x, double y, double z, double base) {
		double t = base - x * x - y * y - z * z;
		if (t < 0.0) return 0.0;
		t *= t;
		return t * t * dot(GRADIENT[gi], x, y, z);
	}

	// Value in about [-1, 1].
	public double getValue(double x, double y) {
		double s = (x + y) * F2;
		int i = (int) Math.floor(x + s), j = (int) Math.floor(y + s);
		double t = (i + j) * G2;
		double x0 = x - (i - t), y0 = y - (j - t);
		int i1 = x0 > y0 ? 1 : 0, j1 = 1 - i1;
		double x1 = x0 - i1 + G2, y1 = y0 - j1 + G2;
		double x2 = x0 - 1.0 + 2.0 * G2, y2 = y0 - 1.0 + 2.0 * G2;
		int ii = i & 255, jj = j & 255;
		int g0 = p(ii + p(jj)) % 12, g1 = p(ii + i1 + p(jj + j1)) % 12, g2 = p(ii + 1 + p(jj + 1)) % 12;
		return 70.0 * (corner(g0, x0, y0, 0.0, 0.5) + corner(g1, x1, y1, 0.0, 0.5) + corner(g2, x2, y2, 0.0, 0.5));
	}

	public double getValue(double x, double y, double z) {
		final double f3 = 1.0 / 3.0, g3 = 1.0 / 6.0;
		double s = (x + y + z) * f3;
		int i = (int) Math.floor(x + s), j = (int) Math.floor(y + s), k = (int) Math.floor(z + s);
		double t = (i + j + k) * g3;
		double x0 = x - (i - t), y0 = y - (j - t), z0 = z - (k - t);
		int i1, j1, k1, i2, j2, k2;
		if (x0 >= y0) {
			if (y0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
			else if (x0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1; }
			else { i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1; }
		} else if (y0 < z0) { i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1; }
		else if (x0 < z0) { i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1; }
		else { i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
		int ii = i & 255, jj = j & 255, kk = k & 255;
		int g0 = p(ii + p(jj + p(kk))) % 12, g1 = p(ii + i1 + p(jj + j1 + p(kk + k1))) % 12;
		int g2 = p(ii + i2 + p(jj + j2 + p(kk + k2))) % 12, g3i = p(ii + 1 + p(jj + 1 + p(kk + 1))) % 12;
		return 32.0 * (corner(g0, x0, y0, z0, 0.6) + corner(g1, x0 - i1 + g3, y0 - j1 + g3, z0 - k1 + g3, 0.6)
				+ corner(g2, x0 - i2 + 2 * g3, y0 - j2 + 2 * g3, z0 - k2 + 2 * g3, 0.6) + corner(g3i, x0 - 1 + 3 * g3, y0 - 1 + 3 * g3, z0 - 1 + 3 * g3, 0.6));
	}
}
