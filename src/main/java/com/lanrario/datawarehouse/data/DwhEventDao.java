package com.lanrario.datawarehouse.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DwhEventDao extends AbstractDao<DwhEvent, Long> {

    public static final String TABLENAME = "DWH_EVENT";

    /**
     * Properties of entity DwhEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must match the column position in createTable, the bind index minus one and
         * the cursor offset used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true,
                "_id");
        public final static Property Auth = new Property(1, String.class, "auth", false,
                "AUTH");
        public final static Property At = new Property(2, long.class, "at", false,
                "AT");
        public final static Property EventName = new Property(3, String.class, "eventName",
                false,
                "EVENT_NAME");
        public final static Property Attributes = new Property(4, String.class, "attributes",
                false,
                "ATTRIBUTES");
        public final static Property CommonProperty = new Property(5, String.class,
                "commonProperty",
                false, "COMMON_PROPERTY");
        public final static Property SessionId = new Property(6, String.class, "sessionId", false,
                "SESSION_ID");
        public final static Property LoopId = new Property(7, int.class, "loopId", false,
                "LOOP_ID");
    }


    public DwhEventDao(DaoConfig config) {
        super(config);
    }
    
    public DwhEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. AT and LOOP_ID are NOT NULL
        // because they back primitive fields, while the text columns accept null.
        db.execSQL("CREATE TABLE " + constraint + "\"DWH_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AUTH\" TEXT," + // 1: auth
                "\"AT\" INTEGER NOT NULL ," + // 2: at
                "\"EVENT_NAME\" TEXT," + // 3: eventName
                "\"ATTRIBUTES\" TEXT," + // 4: attributes
                "\"COMMON_PROPERTY\" TEXT," + // 5: commonProperty
                "\"SESSION_ID\" TEXT," + // 6: sessionId
                "\"LOOP_ID\" INTEGER NOT NULL );"); // 7: loopId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DWH_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DwhEvent entity) {
        // Clearing first prevents a null field from keeping a value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(2, auth);
        }
        // Bind indices are 1-based, one more than the Property ordinal.
        stmt.bindLong(3, entity.getAt());
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(4, eventName);
        }
 
        String attributes = entity.getAttributes();
        if (attributes != null) {
            stmt.bindString(5, attributes);
        }
 
        String commonProperty = entity.getCommonProperty();
        if (commonProperty != null) {
            stmt.bindString(6, commonProperty);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(7, sessionId);
        }
        stmt.bindLong(8, entity.getLoopId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DwhEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(2, auth);
        }
        stmt.bindLong(3, entity.getAt());
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(4, eventName);
        }
 
        String attributes = entity.getAttributes();
        if (attributes != null) {
            stmt.bindString(5, attributes);
        }
 
        String commonProperty = entity.getCommonProperty();
        if (commonProperty != null) {
            stmt.bindString(6, commonProperty);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(7, sessionId);
        }
        stmt.bindLong(8, entity.getLoopId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so every read adds the column
        // ordinal to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public DwhEvent readEntity(Cursor cursor, int offset) {
        DwhEvent entity = new DwhEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // auth
            cursor.getLong(offset + 2), // at
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attributes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // commonProperty
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sessionId
            cursor.getInt(offset + 7) // loopId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DwhEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAt(cursor.getLong(offset + 2));
        entity.setEventName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttributes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommonProperty(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSessionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLoopId(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DwhEvent entity, long rowId) {
        // Copies the new row id into the entity so hasKey returns true after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DwhEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DwhEvent entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are allowed because every field has a setter and the entity can change after
        // loading.
        return true;
    }
    
}
