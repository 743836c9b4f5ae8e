package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps calendar notes in the record store "Calpkp000" and shows the form for adding one. After
 * each load, the static arrays hold one record per index.
 */
public final class NoteStore implements CommandListener {

    private CalendarCanvas calendarCanvas;
    //store the records
    private RecordStore recordStore;
    //array for store  day,month,year of the add Notes for particular date
    public static int[] days, years,recordIds, months;                                                                                                                                            
    //array for store the notes
    public static String notes[], titles[];                                                                                                                            
    //Form of the NewNotes
    private Form noteForm;                                                                                                                                              
    //command Save, back for AddNotes form
    private Command saveCommand, backCommand;
    //set the textFied for notes and titles
    private TextField noteField, titleField;
    //we reserve day,month,year by date number
    private int noteDay, noteYear, noteMonth;
    //Alert is shown at warning if date is not found or other
    private Alert warningAlert;
    public NoteStore(CalendarCanvas calendarCanvas) {
        this.calendarCanvas = calendarCanvas;
        try {
            //open the note store, creating it if missing
            recordStore = RecordStore.openRecordStore("Calpkp000", true);
        } catch (Exception e) {
        }
        hasRecords();
        //for load all notes
        loadNotes();
    }

    //whether the store has any records
    private boolean hasRecords() {

        // Returns false on an error as well as for an empty store.
        int records;
        //Any number of records
        try {
            records = recordStore.getNumRecords();
            if (records > 0) {
                return true;
            }                         
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
        return false;
    }

    //new note screen creat by following screen
    public final void showNoteEditor(int day, int month, int year) {
        noteDay = day;
        noteMonth = month;
        noteYear = year;
        System.out.println("come in Enter Name");
        //date text for the ticker, its month counted from 1
        String strTicker = day + "-" + (month + 1) + "-" + year;
        noteForm = new Form("New Note");
        //title field for new notes
        titleField = new TextField("Title:", "", 15, TextField.ANY);
        //note field for notes of new date
        noteField = new TextField("Note:", "", 200, TextField.ANY);
        //set the date ticker according to the herder of the form
        Ticker ticker = new Ticker(strTicker);
        //set Ticker in the header
        noteForm.setTicker(ticker);
        //create saveCommand and back Command
        saveCommand = new Command("Save", Command.OK, 2);
        backCommand = new Command("Back", Command.CANCEL, 2);
         //append the title field to the  noteForm for new notes
        noteForm.append(titleField);
        //tield for noteField for notes
        noteForm.append(noteField);
        //append command to the form
        noteForm.addCommand(saveCommand);
        noteForm.addCommand(backCommand);
        //command listener set to the noteForm
        noteForm.setCommandListener(this);
        //display the noteform on the screen
        calendarCanvas.controller.midlet.setScreen(noteForm);
    }

    private void showWarning(String msg) {
        // One Alert is created and reused; later warnings only replace its text.
        if (warningAlert == null) {
            //Set alert on the midlet screen
            warningAlert = new Alert("", msg, null, AlertType.WARNING);
        } else {
            warningAlert.setString(msg);
        }
        calendarCanvas.controller.midlet.setScreen(warningAlert);

    }

    /**
     * Save writes only when both fields hold text. If both are empty, two warnings are shown in
     * turn and "No Title", the last, stays on screen.
     */
    public final void commandAction(Command command, Displayable displayable) {
        String note = "";
        String title = "";
        //according save command performe lines
        if (command == saveCommand) {
            //find notefield for notes and title field for titles
            if (noteField != null) {
                // Trimmed, so a field of only spaces counts as empty.
                note = noteField.getString().trim();
                title = titleField.getString().trim();                                                                  
            }
            //if the notenotes (note) are empty then shows alert
            if (note.length() == 0) {
                showWarning("No Content");
            }
            //if the note title are empty then shows alert
            if (title.length() == 0) {
                showWarning("No Title");
            }
            //if the both note and title textFied are not null then go write setting in database
            if (note.length() > 0 && title.length() > 0
                    && writeNote(noteDay, noteMonth, noteYear, note, title)) {
                //reload the all notes by load the NoteStore 
                loadNotes();
                System.out.println("Saved >>>> ok press ");

                //set the noteActive value false
                CalendarCanvas.menuOpen = false;
                //display the midlet of the calander screen
                calendarCanvas.controller.midlet.setScreen(calendarCanvas);
            }//end if 
        } else if (command == backCommand) {
            // The menu flag is cleared on both Save and Back before the calendar shows again.
            CalendarCanvas.menuOpen = false;
            calendarCanvas.controller.midlet.setScreen(calendarCanvas);
        }
    }

    //write setting for database

    //note day, note Month, Note Year what are you value save

    //Note save according by period
    private boolean writeNote(int noteDay, int noteMonth, int noteYear, String note, String title) {
        try {
            //open the note store
            recordStore = RecordStore.openRecordStore("Calpkp000", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);                            
            //title of Notes
            dos.writeUTF(title);                                                                                  
            //note day
            dos.writeInt(noteDay);                                                                                
            //note month
            dos.writeInt(noteMonth);
            //note year
            dos.writeInt(noteYear);                                                                               
            //note message                                                                       
            dos.writeUTF(note);
            //and clean temporry stream
            dos.flush();                                                                                           
            //serialized record bytes
            byte[] record = baos.toByteArray();                                                                    
            //add record to the data base
            recordStore.addRecord(record, 0, record.length);
            //clean byte array
            baos.reset();
            //clean byte stream
            baos.close();                                                                                         
            //colse stream
            dos.close();
            //close record store when all the records written to the database
            recordStore.closeRecordStore();                                                                       
        } catch (Exception e) {
            // The warning is shown, and returning false keeps commandAction from going back to the
            // calendar.
            System.out.println("Problen in Write Setting DB=" + e);
            //the note is not kept: say so, and stay on the form
            showWarning("Not Saved");
            return false;
        }
        return true;
    }

    //Delete the note with the given record id
    public final void deleteNote(int index) {
        try {
            recordStore = RecordStore.openRecordStore("Calpkp000", true);
            // keepUpdated is true, so the enumeration follows a deletion made while it is being
            // walked.
            RecordEnumeration re= recordStore.enumerateRecords(null, null, true);
            //when note more than 0 note enumeration created
            if(re.numRecords()>0){
                while (re.hasNextElement() && re.numRecords()>0) {
                    int nI = re.nextRecordId();           
                    if(nI==index) {
                    //delete particular record from the database
                    recordStore.deleteRecord(index);
                    }
                }
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Problen in Delete Scheduled DB=" + e);
        }
        //when delete note then we reload the all notes by load notes
        loadNotes();
    }

    //Notes Load According to database
    private void loadNotes() {
        // Rebuilds every array from the store; with no records they stay null.
        try {
            //open the record store where the notes are kept
            recordStore = RecordStore.openRecordStore("Calpkp000", true);
            //Record enumeration create for note getRecord Enumeration
            RecordEnumeration re = recordStore.enumerateRecords(null, null, true);
            //number of record to getNumRecord
            int count = recordStore.getNumRecords();                      
            //Each array is set to null 
            days = null;
            months = null;
            years = null;                                                                                     
            recordIds = null;
            titles = null;                                                                                       
            notes = null;
            //when the number of notes more than 0 notes load first
            if (count > 0) {
                //title are creat with string with array Lenght of count
                titles = new String[count];                                                                          
               //day are creat with int with array Lenght of count
                days = new int[count];
                //month are creat with int with array Lenght of count
                months = new int[count];
                //year int array stored when length of this is count
                years = new int[count];
                //note texts
                notes = new String[count];                                                                          
                //record ids
                recordIds = new int[count];
                int index = 0;
                while (re.hasNextElement() && re.numRecords()>0) {
                int nextId = re.nextRecordId();
                
                 
                // Fields are read in the order writeNote writes them.
                ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(nextId));
                DataInputStream dis = new DataInputStream(bais);
                
                //read the record fields in the order they were written
                recordIds[index] = nextId;                                                                   
                //title
                titles[index] = dis.readUTF();
                //day
                days[index] = dis.readInt();
                //month
                months[index] = dis.readInt();
                //year
                years[index] = dis.readInt();
                //note text
                notes[index] = dis.readUTF();                                                                       
                //index  plusplus   
                ++index;                                                                                          
                }
            }
            //agter work close the database
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // After an error the arrays may be null or only partly filled, with later entries left
            // at their defaults.
            System.out.println("Problen in Read Setting DB=" + e);
        }
    }
}//end of class
