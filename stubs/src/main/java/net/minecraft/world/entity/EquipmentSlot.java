// Stand-in for Minecraft 1.21.1 (host): the equipment slots of a living entity (hands only: no armour here).
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
