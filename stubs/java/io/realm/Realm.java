// Stand-in for the Realm store, whose native library runs only on Android. It keeps each
// configuration's rows in a file of that name in the app's files folder: every read loads the
// file, a write (between b() and c()) works on a copy and commit saves it, so every handle on
// the same name sees the same rows, and they are there again after the app starts anew.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Realm {
    private static Context context;
    private final File file;
    private List<RealmObject> write;
    private boolean closed;

    private Realm(File file) {
        this.file = file;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(new File(context.getFilesDir(), configuration.name));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /** Adds a new row with this primary key to the current write. */
    public <E extends RealmObject> E createObject(Class<E> type, Object primaryKey) {
        if (write == null) {
            throw new IllegalStateException("createObject outside a write");
        }
        try {
            E row = type.getDeclaredConstructor().newInstance();
            primaryKeyField(type).set(row, primaryKey);
            write.add(row);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void close() {
        closed = true;
    }

    /** Whether this handle is closed. */
    public boolean h() {
        return closed;
    }

    /** Begins a write. */
    public void b() {
        write = load();
    }

    /** Commits the write to the file. */
    public void c() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(write));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        write = null;
    }

    List<RealmObject> rows() {
        return write != null ? write : load();
    }

    void delete(List<? extends RealmObject> found) {
        if (write == null) {
            throw new IllegalStateException("delete outside a write");
        }
        for (RealmObject gone : found) {
            Object key = valueOf(gone, primaryKeyField(gone.getClass()).getName());
            write.removeIf(row -> row.getClass() == gone.getClass()
                    && Objects.equals(valueOf(row, primaryKeyField(row.getClass()).getName()), key));
        }
    }

    @SuppressWarnings("unchecked")
    private List<RealmObject> load() {
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<RealmObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object valueOf(RealmObject row, String name) {
        for (Class<?> type = row.getClass(); type != RealmObject.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + row.getClass());
    }

    private static Field primaryKeyField(Class<?> type) {
        for (; type != RealmObject.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("no primary key");
    }
}
