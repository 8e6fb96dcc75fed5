package com.garlavo.services.personalize.bean;

public class NLSPUserRecord {
}
