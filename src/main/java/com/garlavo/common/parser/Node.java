/*
 * Describes one value to be parsed: its generic Type, the key it is read under, and the
 * annotations that travel with it. The parser's root calls build a Node from the type alone, so
 * their key and annotations are null. A field-based Node takes all three from the reflected field.
 * The lookup methods search the stored annotations, either for one exact annotation class or for
 * those whose own annotation type carries Transmit set to true.
 */
package com.garlavo.common.parser;

import com.garlavo.common.parser.reflect.Transmit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Node {

    private final Type type;
    private final String key;
    private final Annotation[] annotations;
    public Node(final Type type) {
        this(type, null, null);
    }
    public Node(final Type type, final Annotation[] annotations) {
        this(type, null, annotations);
    }

    /**
     * The generic type is used so that a field declared as List<String> keeps its element type
     * instead of collapsing to List.
     */
    public Node(final Field field) {
        this(field.getGenericType(), field.getName(), field.getAnnotations());
    }

    public Node(final Type type, final String key, final Annotation[] annotations) {
        this.type = type;
        this.key = key;
        this.annotations = annotations;
    }

    public Type type() {
        return this.type;
    }

    public String key() {
        return this.key;
    }

    public Annotation[] getAnnotations(){
        return annotations;
    }

    public Annotation[] getTransmittableAnnotations() {
        // The result is null when the node has no annotations, and an empty array when none of
        // them qualify.
        Annotation[] transmittableAnnotations = null;
        if (annotations != null && annotations.length > 0) {
            List<Annotation> annotationList = new ArrayList<Annotation>();
            for (Annotation annotation : annotations) {
                // The Transmit marker is looked up on the annotation's type, not on the node, so
                // it acts as a meta-annotation on annotation declarations.
                Transmit transmit = annotation.annotationType().getAnnotation(Transmit.class);
                if (transmit != null && transmit.transmit()) {
                    annotationList.add(annotation);
                }
            }
            transmittableAnnotations = new Annotation[annotationList.size()];
            transmittableAnnotations = annotationList.toArray(transmittableAnnotations);
        }
        return transmittableAnnotations;
    }

    public <A extends Annotation> A getAnnotation(final Class<A> clazz) {
        if (clazz == null || annotations == null || annotations.length <= 0) {
            return null;
        }

        for (Annotation annotation : annotations) {
            // Only an exact annotation type matches, and the first match is returned; the cast
            // holds because that type equals clazz.
            if (clazz == annotation.annotationType()) {
                return (A) annotation;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "ParserNode{" +
                "type=" + type +
                ", key='" + key + '\'' +
                ", annotations=" + Arrays.toString(annotations) +
                '}';
    }
}
