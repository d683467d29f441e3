// Stand-in for ars_nouveau's SpellContext: who casts the spell, and its effects.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.api.spell.wrapped_caster.IWrappedCaster;

import java.util.List;

public class SpellContext {
    private final IWrappedCaster caster;
    private final List<AbstractEffect> effects;

    public SpellContext(IWrappedCaster caster, AbstractEffect... effects) {
        this.caster = caster;
        this.effects = List.of(effects);
    }

    public IWrappedCaster getCaster() { return caster; }
    public List<AbstractEffect> getEffects() { return effects; }
}
