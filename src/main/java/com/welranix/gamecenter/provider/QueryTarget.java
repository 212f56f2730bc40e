/*
 * Holds what GameProvider's URI matching produced: the table to act on and the row id, which is
 * empty when the URI names a whole table.
 */
package com.welranix.gamecenter.provider;

class QueryTarget {

    final GameProvider provider;
    private String id;
    private String table;

    public QueryTarget(GameProvider provider, String id, String table) {
        this.provider = provider;
        this.id = id;
        this.table = table;
    }

    public String getId() {
        return id;
    }

    public String getTable() {
        return table;
    }
}
