// The example: on the stand-in for the Paper server, it does a server's part and no more.
package com.example.paperstandin;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;

public final class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/example-server/plugins"));
        server.loadPlugin();
        Player player = server.join("Steve");
        // Diamond-trimmed boots to helmet go in slots 36-39, an iron-trimmed spare in slot 0.
        Material[] types = {Material.IRON_BOOTS, Material.IRON_LEGGINGS, Material.IRON_CHESTPLATE,
                Material.IRON_HELMET, Material.IRON_CHESTPLATE};
        ItemStack stack = null;
        for (int i = 0; i < types.length; i++) {
            stack = new ItemStack(types[i]);
            ArmorMeta meta = (ArmorMeta) stack.getItemMeta();
            meta.setTrim(new ArmorTrim(i < 4 ? TrimMaterial.DIAMOND : TrimMaterial.IRON));
            stack.setItemMeta(meta);
            player.getInventory().setItem(i < 4 ? 36 + i : 0, stack);
        }
        server.tick();
        System.out.println("Max health: " + player.getMaxHealth());
        System.out.println("Spare chestplate max durability: "
                + ((Damageable) stack.getItemMeta()).getMaxDamage());
        server.quit(player);
        System.out.println("Max health after quit: " + player.getMaxHealth());
    }
}
