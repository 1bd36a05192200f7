-- Company database: schema and seed data. (Re)create it with
--   mysql -h 127.0.0.1 -u root < src/main/sql/company.sql
-- The login lists every database whose name ends in "acctg".
DROP DATABASE IF EXISTS sampleacctg;
CREATE DATABASE sampleacctg;
USE sampleacctg;

CREATE TABLE system (
  SystemID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Version VARCHAR(10) NOT NULL,
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
);

CREATE TABLE access (
  AccessCode VARCHAR(100) NOT NULL PRIMARY KEY,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
);

CREATE TABLE usergroup (
  GroupCode VARCHAR(15) NOT NULL PRIMARY KEY,
  GroupDesc VARCHAR(100),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
);

CREATE TABLE usergroupaccess (
  AccessID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  GroupCode VARCHAR(15) NOT NULL,
  AccessCode VARCHAR(100) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode),
  FOREIGN KEY (AccessCode) REFERENCES access (AccessCode)
);

CREATE TABLE user (
  UserCode VARCHAR(15) NOT NULL PRIMARY KEY,
  Password VARCHAR(45) NOT NULL,
  GroupCode VARCHAR(15),
  Confi TINYINT(1) NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (GroupCode) REFERENCES usergroup (GroupCode)
);

CREATE TABLE series (
  SeriesCode VARCHAR(25) NOT NULL PRIMARY KEY,
  SeriesDesc VARCHAR(100),
  LastSeries BIGINT NOT NULL DEFAULT 0,
  SeriesLength INT NOT NULL DEFAULT 8,
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
);

CREATE TABLE headaccount (
  HeadAccountID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  HeadAccountNo VARCHAR(10) NOT NULL,
  HeadAccountDesc VARCHAR(100) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
);

CREATE TABLE subaccount (
  SubAccountID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SubAccountNo VARCHAR(10) NOT NULL,
  SubAccountDesc VARCHAR(100) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
);

CREATE TABLE account (
  AccountID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  AccountCode VARCHAR(25),
  AccountName VARCHAR(100) NOT NULL,
  Nature VARCHAR(2) NOT NULL,
  HeadAccountID INT NOT NULL,
  SubAccountID INT NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (HeadAccountID) REFERENCES headaccount (HeadAccountID),
  FOREIGN KEY (SubAccountID) REFERENCES subaccount (SubAccountID)
);

CREATE TABLE setting (
  SettingID INT NOT NULL PRIMARY KEY,
  StartDate DATETIME,
  EndDate DATETIME,
  AccountsReceivableID INT,
  AccountsPayableID INT,
  AdvancesID INT,
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (AccountsReceivableID) REFERENCES subaccount (SubAccountID),
  FOREIGN KEY (AccountsPayableID) REFERENCES subaccount (SubAccountID),
  FOREIGN KEY (AdvancesID) REFERENCES subaccount (SubAccountID)
);

CREATE TABLE subsidiarytype (
  SubsidiaryTypeID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SubsidiaryTypeDesc VARCHAR(100) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
);

CREATE TABLE subsidiary (
  SubsidiaryID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SubsidiaryCode VARCHAR(45),
  SubsidiaryName VARCHAR(100) NOT NULL,
  SubsidiaryTypeID INT,
  Address VARCHAR(255),
  ContactNo VARCHAR(45),
  Payee VARCHAR(100),
  Terms VARCHAR(255),
  Confi TINYINT(1) NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (SubsidiaryTypeID) REFERENCES subsidiarytype (SubsidiaryTypeID)
);

CREATE TABLE vouchersummary (
  TransactionNo VARCHAR(25) NOT NULL PRIMARY KEY,
  TransactionDate DATE NOT NULL,
  SubsidiaryID INT,
  DocumentNo VARCHAR(100),
  Particulars VARCHAR(250),
  PreparedBy VARCHAR(15),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (SubsidiaryID) REFERENCES subsidiary (SubsidiaryID),
  FOREIGN KEY (PreparedBy) REFERENCES user (UserCode)
);

CREATE TABLE voucher (
  TransactionID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  TransactionNo VARCHAR(25) NOT NULL,
  AccountID INT NOT NULL,
  SubsidiaryID INT,
  ReferenceID INT,
  Nature VARCHAR(2) NOT NULL,
  Amount DOUBLE NOT NULL,
  DueDate DATETIME,
  Reference VARCHAR(100),
  Explanation VARCHAR(250),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (TransactionNo) REFERENCES vouchersummary (TransactionNo),
  FOREIGN KEY (AccountID) REFERENCES account (AccountID),
  FOREIGN KEY (SubsidiaryID) REFERENCES subsidiary (SubsidiaryID),
  FOREIGN KEY (ReferenceID) REFERENCES voucher (TransactionID)
);

-- Receiving reports, written by the purchasing side; AP lines pick their RR numbers from here.
CREATE TABLE item (
  ItemCode VARCHAR(45) NOT NULL PRIMARY KEY,
  ItemDesc VARCHAR(255)
);

CREATE TABLE receivingsummary (
  ReceivingNo VARCHAR(25) NOT NULL PRIMARY KEY,
  ActualReceivedDate DATETIME,
  SupplierCode VARCHAR(45),
  Sent TINYINT(1)
);

CREATE TABLE receiving (
  ReceivingID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReceivingNo VARCHAR(25) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  Amount DOUBLE NOT NULL,
  FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo),
  FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
);

-- Seed: program version, the setting row, group ADMIN with every right, and its admin user.
INSERT INTO system (Version, CreatedID, CreatedDate) VALUES ('1.10', 'admin', NOW());

INSERT INTO setting (SettingID, StartDate, EndDate, CreatedID, CreatedDate)
VALUES (1, '2026-01-01', '2026-12-31 23:59:59', 'admin', NOW());

INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate)
VALUES ('ADMIN', 'Administrators', 'A', 'admin', NOW());

INSERT INTO user (UserCode, Password, GroupCode, Confi, Status, CreatedID, CreatedDate)
VALUES ('admin', 'admin', 'ADMIN', 1, 'A', 'admin', NOW());

CREATE TEMPORARY TABLE menu (Name VARCHAR(80), Form TINYINT(1));
INSERT INTO menu VALUES
  ('Head Account', 1), ('Sub Account', 1), ('Account', 1), ('Subsidiary Type', 1), ('Subsidiary', 1),
  ('User Account', 1), ('Access Group', 1), ('Series', 1), ('Setting', 1),
  ('Accounts Payable', 1), ('Check Voucher', 1), ('Accounts Receivable', 1), ('Official Receipt', 1),
  ('Petty Cash Voucher', 1), ('Journal Voucher', 1),
  ('Search', 0), ('Trial Balance', 0), ('Balance Sheet', 0), ('Ledger', 0), ('Income Statement', 0),
  ('Project Summary', 0), ('Weekly Report', 0);

INSERT INTO access (AccessCode, Status, CreatedID, CreatedDate)
SELECT CONCAT(Name, ' - View'), 'A', 'admin', NOW() FROM menu
UNION ALL SELECT CONCAT(Name, ' - Add'), 'A', 'admin', NOW() FROM menu WHERE Form = 1
UNION ALL SELECT CONCAT(Name, ' - Edit'), 'A', 'admin', NOW() FROM menu WHERE Form = 1
UNION ALL SELECT CONCAT(Name, ' - Delete'), 'A', 'admin', NOW() FROM menu WHERE Form = 1;

INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate)
SELECT 'ADMIN', AccessCode, 'A', 'admin', NOW() FROM access;

DROP TEMPORARY TABLE menu;
