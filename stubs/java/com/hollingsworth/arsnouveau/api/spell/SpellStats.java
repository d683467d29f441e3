// Stand-in for ars_nouveau's SpellStats: augment bonuses, none of which the stand-in effects read.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellStats {
}
