-- SQLite schema and seed for dayservice.sqlite (a new installation:
--   mkdir -p folderDB && sqlite3 folderDB/dayservice.sqlite < dayservice.sql)
-- Schema, derived from the dbaccess.Db* classes and the SQL
-- their callers build. Columns follow the column order of each class's field-based INSERT, with
-- the autoincrement id first. Types: Java int -> INTEGER, double -> REAL, String -> TEXT.
-- Dates: yyyymmdd (or yyyymm / yyMMdd) values are INTEGER; adddate/uptdate/deldate are TEXT
-- stamps 'yyyyMMddHHmmssSSS', and deldate = '' marks a live row.

CREATE TABLE authtbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    loginid TEXT,
    name TEXT,
    password TEXT,
    stritem01 TEXT, stritem02 TEXT, stritem03 TEXT, stritem04 TEXT, stritem05 TEXT,
    stritem06 TEXT, stritem07 TEXT, stritem08 TEXT, stritem09 TEXT, stritem10 TEXT,
    stritem11 TEXT, stritem12 TEXT, stritem13 TEXT, stritem14 TEXT, stritem15 TEXT,
    stritem16 TEXT, stritem17 TEXT, stritem18 TEXT, stritem19 TEXT, stritem20 TEXT,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE canceltbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    userid INTEGER,
    kind INTEGER,
    date INTEGER,
    datefrom INTEGER,
    dateto INTEGER,
    reason TEXT,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE caremanagertbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name1 TEXT,
    name2 TEXT,
    kana1 TEXT,
    kana2 TEXT,
    copname TEXT,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE carstbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    no INTEGER,
    name TEXT,
    mark TEXT,
    number TEXT,
    inspection INTEGER,
    carkindid INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

-- dbaccess.DbCntl
CREATE TABLE cntltbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    code TEXT,
    no INTEGER,
    name TEXT,
    stritem01 TEXT, stritem02 TEXT, stritem03 TEXT, stritem04 TEXT, stritem05 TEXT,
    stritem06 TEXT, stritem07 TEXT, stritem08 TEXT, stritem09 TEXT, stritem10 TEXT,
    stritem11 TEXT, stritem12 TEXT, stritem13 TEXT, stritem14 TEXT, stritem15 TEXT,
    intitem01 INTEGER, intitem02 INTEGER, intitem03 INTEGER, intitem04 INTEGER, intitem05 INTEGER,
    intitem06 INTEGER, intitem07 INTEGER, intitem08 INTEGER, intitem09 INTEGER, intitem10 INTEGER,
    decitem01 REAL, decitem02 REAL, decitem03 REAL, decitem04 REAL, decitem05 REAL,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE drinktbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    userid INTEGER,
    drink TEXT,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE itemtbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    code TEXT,
    seq REAL,
    item TEXT,
    time INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

-- kind is not written by DbMemo but is filtered on (kind = 0) by subroutine.ComboData; without a
-- default of 0 that combo stays empty.
CREATE TABLE memotbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    seq REAL,
    memo TEXT,
    flg01 INTEGER, flg02 INTEGER, flg03 INTEGER, flg04 INTEGER, flg05 INTEGER,
    flg06 INTEGER, flg07 INTEGER, flg08 INTEGER, flg09 INTEGER, flg10 INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT,
    kind INTEGER DEFAULT 0
);

CREATE TABLE pickupbodytbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    headid INTEGER,
    userid INTEGER,
    time INTEGER,
    atime INTEGER,
    serv INTEGER,
    none INTEGER,
    mode INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE pickupheadtbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    date INTEGER,
    carid INTEGER,
    pickup INTEGER,
    driverid INTEGER,
    escortid INTEGER,
    inpflg INTEGER,
    stime INTEGER,
    etime INTEGER,
    code INTEGER,
    startorder INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE plantbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    userid INTEGER,
    date INTEGER,
    time INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE reportbodytbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    headid INTEGER,
    code TEXT,
    item01 INTEGER, item02 INTEGER, item03 INTEGER, item04 INTEGER, item05 INTEGER,
    item06 INTEGER, item07 INTEGER, item08 INTEGER, item09 INTEGER, item10 INTEGER,
    item11 INTEGER, item12 INTEGER, item13 INTEGER, item14 INTEGER, item15 INTEGER,
    item16 INTEGER, item17 INTEGER, item18 INTEGER, item19 INTEGER, item20 INTEGER,
    stime INTEGER,
    etime INTEGER,
    staffid1 INTEGER,
    staffid2 INTEGER,
    remark TEXT,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE reportheadtbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    date INTEGER,
    userid INTEGER,
    rstflg INTEGER,
    stime INTEGER,
    etime INTEGER,
    timesetflg INTEGER,
    level INTEGER,
    kind INTEGER,
    highblood1 INTEGER,
    lowblood1 INTEGER,
    vitalwarm1 REAL,
    pulse1 INTEGER,
    vitalflg INTEGER,
    highblood2 INTEGER,
    lowblood2 INTEGER,
    vitalwarm2 REAL,
    pulse2 INTEGER,
    weight REAL,
    pickupflg INTEGER,
    bath INTEGER,
    meal INTEGER,
    training1kind INTEGER,
    training1 INTEGER,
    training2 INTEGER,
    training3 INTEGER,
    oralcare INTEGER,
    bathflg INTEGER,
    activityflg INTEGER,
    bathstatus INTEGER,
    editorid INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE reportmemotbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    headid INTEGER,
    code TEXT,
    no INTEGER,
    memo TEXT,
    flg01 INTEGER, flg02 INTEGER, flg03 INTEGER, flg04 INTEGER, flg05 INTEGER,
    flg06 INTEGER, flg07 INTEGER, flg08 INTEGER, flg09 INTEGER, flg10 INTEGER,
    cnt INTEGER,
    prt INTEGER,
    prtdate INTEGER,
    prgname TEXT,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE reportplantbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    date INTEGER,
    userid INTEGER,
    flg01 INTEGER, flg02 INTEGER, flg03 INTEGER, flg04 INTEGER, flg05 INTEGER,
    flg06 INTEGER, flg07 INTEGER, flg08 INTEGER, flg09 INTEGER, flg10 INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE resttbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    kind INTEGER,
    date INTEGER,
    week INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE routebodytbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    headid INTEGER,
    userid INTEGER,
    time INTEGER,
    ptime INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE routeheadtbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    week INTEGER,
    pickup INTEGER,
    carid INTEGER,
    code INTEGER,
    cnt INTEGER,
    inpflg INTEGER,
    stime INTEGER,
    etime INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE staffmemotbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    staffid INTEGER,
    sdate INTEGER,
    edate INTEGER,
    memo TEXT,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE stafftbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    seq REAL,
    name1 TEXT,
    name2 TEXT,
    kana1 TEXT,
    kana2 TEXT,
    workgroup INTEGER,
    driver INTEGER,
    escort INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE timetbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    date INTEGER,
    stime INTEGER,
    etime INTEGER,
    kind INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE transfertbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    user1id INTEGER,
    user2id INTEGER,
    direction INTEGER,
    transfer INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE userfixedtbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name1 TEXT,
    name2 TEXT,
    kana1 TEXT,
    kana2 TEXT,
    usestart INTEGER,
    useend INTEGER,
    sex INTEGER,
    birthday INTEGER,
    zip TEXT,
    city TEXT,
    address TEXT,
    building TEXT,
    tel TEXT,
    telpartner TEXT,
    telneed INTEGER,
    fax TEXT,
    mail TEXT,
    memo TEXT,
    level INTEGER,
    caremanagerid INTEGER,
    servtime INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

CREATE TABLE userstatetbl (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    userid INTEGER,
    sdate INTEGER,
    edate INTEGER,
    sun INTEGER, mon INTEGER, tue INTEGER, wed INTEGER, thu INTEGER, fri INTEGER, sat INTEGER,
    suntime INTEGER, montime INTEGER, tuetime INTEGER, wedtime INTEGER,
    thutime INTEGER, fritime INTEGER, sattime INTEGER,
    sunminute INTEGER, monminute INTEGER, tueminute INTEGER, wedminute INTEGER,
    thuminute INTEGER, friminute INTEGER, satminute INTEGER,
    suncarid INTEGER, moncarid INTEGER, tuecarid INTEGER, wedcarid INTEGER,
    thucarid INTEGER, fricarid INTEGER, satcarid INTEGER,
    pickupcnt INTEGER,
    loadtime INTEGER,
    meetgetting INTEGER,
    sendgetting INTEGER,
    sunbath INTEGER, monbath INTEGER, tuebath INTEGER, wedbath INTEGER,
    thubath INTEGER, fribath INTEGER, satbath INTEGER,
    training1 INTEGER,
    training2 INTEGER,
    training3 INTEGER,
    meal INTEGER,
    oralcare INTEGER,
    noteflg INTEGER,
    adddate TEXT,
    uptdate TEXT,
    deldate TEXT
);

-- Seed: the cntltbl rows the program reads and nothing writes ('' rather than NULL).
-- COP: office (Master2110 edits it; intitem02 1 = 便 fix, 2 = var). DATE: last start date (Daymenu).
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('COP',0,'基本情報','','','','','','','','','','','','','','','',0,1,1,0,0,0,0,0,0,0,3.1,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('DATE',0,'日付管理','','','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
-- ITEMKIND: kind name / itemtbl.code pairs of the service items (Master2311).
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('ITEMKIND',0,'項目種別','個別機能１','training1','個別機能２','training2','運動器','training3','口腔機能','oralfunction','アクティビティ','activity','記録区分','memo','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
-- LIMIT: fresh installation (stritem03 = ''): the first menu start writes the trial period.
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('LIMIT',0,'限度','','','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
-- CARELEVEL: no = care level (1-2 要支援, 3-7 要介護1-5), stritem01 name, stritem02 short mark.
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('CARELEVEL',1,'介護度','要支援１','支1','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('CARELEVEL',2,'介護度','要支援２','支2','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('CARELEVEL',3,'介護度','要介護１','介1','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('CARELEVEL',4,'介護度','要介護２','介2','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('CARELEVEL',5,'介護度','要介護３','介3','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('CARELEVEL',6,'介護度','要介護４','介4','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('CARELEVEL',7,'介護度','要介護５','介5','','','','','','','','','','','','','',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
-- WAREKI: eras; intitem01 first day, intitem02 last day, intitem03 year offset (西暦 - offset).
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('WAREKI',1,'和暦','明治','','','','','','','','','','','','','','',18680908,19120729,1867,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('WAREKI',2,'和暦','大正','','','','','','','','','','','','','','',19120730,19261224,1911,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('WAREKI',3,'和暦','昭和','','','','','','','','','','','','','','',19261225,19890107,1925,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('WAREKI',4,'和暦','平成','','','','','','','','','','','','','','',19890108,20190430,1988,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
INSERT INTO cntltbl (code,no,name,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,decitem01,decitem02,decitem03,decitem04,decitem05,adddate,uptdate,deldate) VALUES ('WAREKI',5,'和暦','令和','','','','','','','','','','','','','','',20190501,99999999,2018,0,0,0,0,0,0,0,0,0,0,0,0,'20230916101951249','20230916101951249','');
