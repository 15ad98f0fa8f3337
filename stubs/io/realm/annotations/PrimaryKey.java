// Stand-in for Realm (io.realm.annotations.PrimaryKey), in-memory with no persistence: marks the
// field whose value keys a stored row. Kept at run time, where the store reads it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
