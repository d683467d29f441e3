/*
 * Exercises the mod's changes to ars_nouveau's spells and curios under changed gravity. These
 * cover the levitation belt's ground check, the block an Underfoot cast resolves on, a spell
 * projectile's flight, Leap, Knockback and the jumping ring's double jump. Most cases run the same
 * code for a player under UP and one under DOWN and compare the two results. Entities come from
 * TestWorld.place, and vectors are compared with assertVec.
 */
package com.drarezo.gravitycompat;

import static com.drarezo.gravitycompat.TestWorld.assertVec;
import static com.drarezo.gravitycompat.TestWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.CastResolveType;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.wrapped_caster.IWrappedCaster;
import com.hollingsworth.arsnouveau.api.spell.wrapped_caster.LivingCaster;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.common.items.curios.BeltOfLevitation;
import com.hollingsworth.arsnouveau.common.items.curios.JumpingRing;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectKnockback;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectLeap;
import com.hollingsworth.arsnouveau.common.spell.method.MethodUnderfoot;

import gravitychanger.api.GravityChangerAPI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.SlotContext;

class ArsNouveauMixinsTest {
    /**
     * Sine and cosine of 20 degrees, about 0.342 and 0.940, match the roll of -20 passed to shoot
     * in the projectile test.
     */
    private static final double SIN_20 = Math.sin(Math.toRadians(20.0D)), COS_20 = Math.cos(Math.toRadians(20.0D));
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void loadMod() { new GravityCompatibilityFix(); }

    /**
     * Each call makes a fresh player at the same spot, so several players with different gravities
     * can coexist in one level.
     */
    private ServerPlayer player(Direction gravity) { return place(new ServerPlayer(level), 0.5D, 64.0D, 0.5D, gravity); }

    @Test
    void beltLooksForGroundAlongTheWearersGravity() {
        // The only block set is (0, 66, 0), which lies along UP from a player at y 64. Only the UP
        // wearer therefore finds ground: f_82480_ of its m_20184_ goes from -0.5 to 0. The DOWN
        // wearer has nothing below it and keeps -0.5.
        level.setBlock(new BlockPos(0, 66, 0), true);
        for (Direction gravity : new Direction[] {Direction.UP, Direction.DOWN}) {
            ServerPlayer wearer = player(gravity);
            wearer.m_20334_(0.0D, -0.5D, 0.0D);
            new BeltOfLevitation().curioTick(new SlotContext(wearer), new ItemStack());
            assertEquals(gravity == Direction.UP ? 0.0D : -0.5D, wearer.m_20184_().f_82480_);
        }
    }

    @Test
    void underfootCastsResolveOnTheBlockAlongTheCastersGravity() {
        List<BlockHitResult> hits = new ArrayList<>();
        // This effect only records each block hit it is resolved on, so the test can check the
        // block and face of every Underfoot resolution.
        SpellResolver resolver = new SpellResolver(new SpellContext(null, new AbstractEffect() {
            @Override
            public void onResolveBlock(BlockHitResult hit, Level level, LivingEntity shooter, SpellStats stats, SpellContext context, SpellResolver resolver) {
                hits.add(hit);
            }
        }));
        MethodUnderfoot underfoot = new MethodUnderfoot();
        SpellStats stats = new SpellStats();
        // There are four cast paths per caster, with the UP caster first. Hits 0 to 3 therefore
        // come from UP and hits 4 to 7 from DOWN, which is the split the checks below rely on.
        for (ServerPlayer caster : List.of(player(Direction.UP), player(Direction.DOWN))) {
            assertEquals(CastResolveType.SUCCESS, underfoot.onCast(new ItemStack(), caster, level, stats, null, resolver));
            assertEquals(CastResolveType.SUCCESS, underfoot.onCastOnBlock(new UseOnContext(caster), stats, null, resolver));
            // This hit points at (0, 0, 0), yet the checks below expect the same block as the
            // other paths. The cast must therefore aim by the caster and its gravity, not by this
            // hit.
            assertEquals(CastResolveType.SUCCESS, underfoot.onCastOnBlock(
                    new BlockHitResult(Vec3.f_82478_, Direction.UP, BlockPos.containing(0, 0, 0), false), caster, stats, null, resolver));
            assertEquals(CastResolveType.SUCCESS, underfoot.onCastOnEntity(new ItemStack(), caster, caster, InteractionHand.MAIN_HAND, stats, null, resolver));
        }
        // A UseOnContext with no player gives FAILURE and resolves nothing, which keeps the total
        // at 2 casters times 4 paths, 8.
        assertEquals(CastResolveType.FAILURE, underfoot.onCastOnBlock(new UseOnContext(null), stats, null, resolver));
        assertEquals(8, hits.size());
        for (int i = 0; i < hits.size(); i++) {
            // The block one step from y 64 along each gravity: the UP caster resolves on (0, 65,
            // 0) struck on its DOWN face, and the DOWN caster on (0, 63, 0) struck on its UP face.
            assertEquals(new BlockPos(0, i < 4 ? 65 : 63, 0), hits.get(i).getBlockPos());
            assertEquals(i < 4 ? Direction.DOWN : Direction.UP, hits.get(i).getDirection());
        }
    }

    /**
     * Shoots a new spell from the shooter, passing yRotation and roll with 1.0 and 0.0 after them,
     * and returns the spell's m_20184_.
     */
    private Vec3 shoot(ServerPlayer shooter, float yRotation, float roll) {
        EntityProjectileSpell spell = new EntityProjectileSpell(level);
        spell.shoot(shooter, 0.0F, yRotation, roll, 1.0F, 0.0F);
        return spell.m_20184_();
    }

    @Test
    void spellProjectileFliesAlongTheLookWithTheRollInTheShootersFrame() {
        ServerPlayer up = player(Direction.UP);
        up.m_146922_(90.0F);
        assertVec(new Vec3(1.0D, 0.0D, 0.0D), shoot(up, 90.0F, 0.0F));
        up.m_146922_(0.0F);
        // The roll is the same but the gravity is opposite, and the y part flips sign: it is -sin
        // 20, about -0.342, under UP and +0.342 under DOWN, while z stays cos 20, about 0.940.
        assertVec(new Vec3(0.0D, -SIN_20, COS_20), shoot(up, 0.0F, -20.0F));
        assertVec(new Vec3(0.0D, SIN_20, COS_20), shoot(player(Direction.DOWN), 0.0F, -20.0F));
    }

    @Test
    void leapFliesAlongTheCastersLook() {
        ServerPlayer caster = player(Direction.DOWN);
        caster.m_146926_(-30.0F);
        Mob target = place(new Mob(level), 0.5D, 64.0D, 3.0D, Direction.UP);
        new SpellResolver(new SpellContext(new LivingCaster(caster), new EffectLeap())).onResolveEffect(level, new EntityHitResult(target));
        // The target's world velocity must be the caster's m_20154_ times 1.5. The leap therefore
        // follows the caster's look even though the target itself is under UP.
        assertVec(caster.m_20154_().m_82490_(1.5D), GravityChangerAPI.getWorldVelocity(target));
    }

    @Test
    void knockbackPushesAlongTheLookFlattenedOntoTheTargetsPlane() {
        EffectKnockback knockback = new EffectKnockback();
        LivingCaster caster = new LivingCaster(place(new ServerPlayer(level), 2.0D, 64.0D, 0.0D, Direction.DOWN));
        Mob target = place(new Mob(level), 0.0D, 64.0D, 3.0D, Direction.UP);
        knockback.knockback(target, caster, 1.5F);
        // The whole strength of 1.5 lands on world z, with nothing along the target's UP axis.
        // This differs from the away-from-caster push worked out below.
        assertVec(new Vec3(0.0D, 0.0D, 1.5D), GravityChangerAPI.getWorldVelocity(target));

        // The original push, away from the caster: a caster that is not living, both gravities DOWN, a
        // look along the target's up axis.
        Vec3 away = new Vec3(-2.0D, 0.0D, 3.0D).m_82541_().m_82490_(1.5D);
        // A caster that is only a position, as a block is, so the mod has no look to use.
        IWrappedCaster block = () -> new Vec3(2.0D, 64.0D, 0.0D);
        Mob[] targets = new Mob[3];
        for (int i = 0; i < 3; i++) targets[i] = place(new Mob(level), 0.0D, 64.0D, 3.0D, new Direction[] {Direction.UP, Direction.DOWN, Direction.NORTH}[i]);
        knockback.knockback(targets[0], block, 1.5F);
        knockback.knockback(targets[1], caster, 1.5F);
        knockback.knockback(targets[2], caster, 1.5F);
        // The away vector is (-2, 0, 3), from caster (2, _, 0) to target (0, _, 3), divided by its
        // length √13 ≈ 3.606 and times 1.5, about (-0.832, 0, 1.248). Each target is read through
        // m_20184_, not the world velocity.
        for (Mob pushed : targets) assertVec(away, pushed.m_20184_());
    }

    @Test
    void doubleJumpGoesAlongTheLookInThePlayersOwnFrame() {
        ServerPlayer player = player(Direction.UP);
        player.m_146922_(90.0F);
        JumpingRing.doJump(player);
        // With 90 set and gravity UP, m_20184_ comes out as (-0.7, 0.6, 0). That is 0.6 on y and
        // 0.7 on x, so the sideways part is taken in the player's own frame.
        assertVec(new Vec3(-0.7D, 0.6D, 0.0D), player.m_20184_());
    }
}
