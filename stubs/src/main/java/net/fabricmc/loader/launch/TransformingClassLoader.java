// Stand-in for the game's mod loader (Fabric Loader), written for this project.
// Child-first class loader that runs every class of the game, the stand-ins and the mod through
// the Mixin transformer; libraries and the JDK come from the parent.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] PARENT_ONLY = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
        "com.google.common.", "com.google.gson.", "org.slf4j.", "kotlin.", "org.jetbrains.",
        "org.intellij.", "it.unimi.dsi.fastutil.", "org.joml.", "org.lwjgl.", "io.netty.",
        "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.",
        "net.fabricmc.loader.launch.",
    };

    private final IMixinTransformer transformer;
    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();

    public TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("StandInTransformingClassLoader", parent);
        this.transformer = transformer;
    }

    static boolean isParentOnly(String name) {
        for (String prefix : PARENT_ONLY) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && !isParentOnly(name)) {
                c = defineTransformed(name);
            }
            if (c == null) {
                c = getParent().loadClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    /** Reads, transforms and defines the class; null when there are no bytes for it. */
    private Class<?> defineTransformed(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        byte[] bytes = null;
        if (url != null) {
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
        // Null bytes let Mixin generate classes it owns (e.g. synthetic argument holders).
        byte[] transformed = transformer.transformClassBytes(name, name, bytes);
        if (transformed == null) {
            return null;
        }
        return defineClass(name, transformed, 0, transformed.length, domainFor(url, path));
    }

    private ProtectionDomain domainFor(URL url, String path) {
        if (url == null) {
            return null;
        }
        String s = url.toString();
        String location;
        if (s.startsWith("jar:") && s.contains("!/")) {
            location = s.substring(4, s.indexOf("!/"));
        } else if (s.endsWith(path)) {
            location = s.substring(0, s.length() - path.length());
        } else {
            return null;
        }
        return domains.computeIfAbsent(location, l -> {
            try {
                CodeSource source = new CodeSource(new URL(l), (Certificate[]) null);
                return new ProtectionDomain(source, null, this, null);
            } catch (MalformedURLException e) {
                return null;
            }
        });
    }
}
