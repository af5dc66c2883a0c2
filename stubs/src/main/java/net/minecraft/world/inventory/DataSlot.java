// Stand-in for Minecraft 1.21.1 (host): one synced integer of a menu.
package net.minecraft.world.inventory;

public abstract class DataSlot {
	private int prevValue;

	public static DataSlot forContainer(ContainerData data, int index) {
		return new DataSlot() {
			@Override
			public int get() {
				return data.get(index);
			}

			@Override
			public void set(int value) {
				data.set(index, value);
			}
		};
	}

	public abstract int get();

	public abstract void set(int value);

	/** True once after each change since the last check. */
	public boolean checkAndClearUpdateFlag() {
		int v = get();
		boolean changed = v != prevValue;
		prevValue = v;
		return changed;
	}
}
