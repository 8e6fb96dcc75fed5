package com.garlavo.services.bean;

public class NLSProgramPaging {
}
