// Stand-in for ars_nouveau's CastResolveType: how a cast went.
package com.hollingsworth.arsnouveau.api.spell;

public enum CastResolveType { FAILURE, SUCCESS }
