/*
 * Holds the single evolution value, between 0 and 1, kept as saved data on the overworld; add
 * moves it by a share of the gap left to 1, while set clamps a value into range.
 */
package de.renvano.manufactio.attack;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Die Evolution der Gegner – eine Größe von 0 bis 1, je näher an 1, desto
 * stärker und zahlreicher die Angriffe. Der Anstieg verlangsamt sich
 * asymptotisch gegen 1.
 */
public class Evolution extends SavedData {
    private double value;

    public static Evolution get(ServerLevel level) {
        // Always uses the overworld's storage, whatever level is passed, so all dimensions share
        // one value.
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(Evolution::new, Evolution::load), "manufactio_evolution");
    }

    public double value() {
        return value;
    }

    public void add(double amount) {
        // The amount is a share of the gap to 1: from 0.5, add(0.1) gives 0.5 + 0.1 * 0.5 = 0.55.
        value = Math.min(1.0, value + amount * (1.0 - value));
        setDirty();
    }

    public void set(double v) {
        value = Math.max(0, Math.min(1.0, v));
        setDirty();
    }

    static Evolution load(CompoundTag tag, HolderLookup.Provider reg) {
        Evolution e = new Evolution();
        // A tag without "value" reads as 0.
        e.value = tag.getDouble("value");
        return e;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider reg) {
        tag.putDouble("value", value);
        return tag;
    }
}
