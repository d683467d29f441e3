// The start example: the host's part and no more. Run with the agent and every stand-in mod loaded, it
// constructs the mod as Forge would, makes a level with one player, turns the player's gravity UP and
// ticks the level, printing the player's gravity and position each tick.
package host;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.common.Mod;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Class<?> mod = Class.forName("com.drarezo.gravitycompat.GravityCompatibilityFix");
        mod.getConstructor().newInstance();
        System.out.println("constructed mod " + mod.getAnnotation(Mod.class).value());
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        player.m_6021_(0.5D, 64.0D, 0.5D);
        level.addFreshEntity(player);
        for (int tick = 1; tick <= 4; tick++) {
            if (tick == 2) {
                GravityChangerAPI.setBaseGravityDirection(player, Direction.UP);
                System.out.println("gravity set to UP");
            }
            level.tick();
            System.out.println("tick " + tick + ": gravity " + GravityChangerAPI.getGravityDirection(player) + ", position " + player.m_20182_());
        }
    }
}
