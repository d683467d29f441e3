// Stand-in for the host that loads the mod: Forge's loader and its Mixin launch, as a Java agent. Its
// argument lists the loaded mod ids, as a mods folder would; each loaded mod's <modid>.mixins.json, where
// one exists, is added to Mixin, and every class the application loads goes through Mixin's transformer;
// the classes that Mixin generates for a transformed class (a mixin's inner classes) are defined with it.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.LoadingModList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class HostAgent {
    private HostAgent() {}

    public static void premain(String modIds, Instrumentation instrumentation) throws Exception {
        List<String> mods = List.of(modIds.split(","));
        FMLLoader.setLoadingModList(new LoadingModList(mods));
        MixinBootstrap.init();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (String mod : mods)
            if (loader.getResource(mod + ".mixins.json") != null) Mixins.addConfiguration(mod + ".mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).createTransformer();
        // The configs and their plugins are selected now, outside any class load.
        String self = HostAgent.class.getName();
        transformer.transformClassBytes(self, self, loader.getResourceAsStream(self.replace('.', '/') + ".class").readAllBytes());
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(HostAgent.class.getModule())), Set.of(), Map.of());
        Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (classLoader != loader || redefined != null || name == null) return null;
                try {
                    byte[] transformed = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (transformed != bytes) defineGenerated(transformer, define, loader, transformed);
                    return transformed;
                } catch (Throwable t) {
                    // The JVM would swallow the error and load the class unmixed: as the game would, stop.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    private static void defineGenerated(IMixinTransformer transformer, Method define, ClassLoader loader, byte[] bytes) throws Exception {
        Set<String> referenced = new HashSet<>();
        new ClassReader(bytes).accept(new ClassRemapper(new ClassNode(), new Remapper() {
            @Override public String map(String internalName) { referenced.add(internalName); return internalName; }
        }), 0);
        for (String name : referenced) {
            if (loader.getResource(name + ".class") != null) continue;
            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
            if (generated != null) define.invoke(loader, name.replace('/', '.'), generated, 0, generated.length);
        }
    }
}
