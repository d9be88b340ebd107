/*
 * Stores each NoteType in greenDAO as its constant name and reads it back.
 */
package com.db.note;

import org.greenrobot.greendao.converter.PropertyConverter;

public class NoteTypeConverter implements PropertyConverter<NoteType, String> {
    @Override
    public NoteType convertToEntityProperty(String databaseValue) {
        // Unknown text raises IllegalArgumentException and null raises NullPointerException, both
        // from valueOf.
        return NoteType.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(NoteType entityProperty) {
        return entityProperty.name();
    }
}
