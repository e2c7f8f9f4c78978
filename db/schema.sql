-- Tables of the engar database; loaded by db/setup.sh, safe to load again.

-- Data sets, written and read over JDBC by DataSetDAO and DataSet (columns read by position).
CREATE TABLE IF NOT EXISTS dataset (
    ds_uid      serial PRIMARY KEY,
    name        varchar(255),
    description text
);

CREATE TABLE IF NOT EXISTS itemset (
    ds_uid  integer NOT NULL REFERENCES dataset (ds_uid),
    is_uid  integer NOT NULL,
    item    varchar(255) NOT NULL
);

-- Rule sets and their rules (ARuleSet.hbm.xml).
CREATE TABLE IF NOT EXISTS aruleset (
    rs_uid           bigserial PRIMARY KEY,
    name             varchar(255),
    description      text,
    original_rs_id   bigint REFERENCES aruleset (rs_uid),
    tax_set_id       bigint,
    generalized_side char(1),
    limit_support    double precision,
    limit_confidence double precision
);

CREATE TABLE IF NOT EXISTS arule (
    rs_uid           bigint NOT NULL REFERENCES aruleset (rs_uid),
    pos              integer NOT NULL,
    rule_id          varchar(255),
    antecedent       text,
    consequent       text,
    ct               text,
    source_rules_ids text,
    PRIMARY KEY (rs_uid, pos)
);

-- Taxonomy sets and their taxonomies (TaxonomySet.hbm.xml).
CREATE TABLE IF NOT EXISTS taxonomyset (
    ts_uid      bigserial PRIMARY KEY,
    name        varchar(255),
    description text
);

CREATE TABLE IF NOT EXISTS taxonomy (
    ts_uid   bigint NOT NULL REFERENCES taxonomyset (ts_uid),
    pos      integer NOT NULL,
    father   varchar(255),
    children text,
    PRIMARY KEY (ts_uid, pos)
);
